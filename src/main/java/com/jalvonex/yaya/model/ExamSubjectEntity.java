/*
 * Models a started exam as a nested tree: the record's historyId and an ExamBean, whose PaperBean
 * holds the questions, each question holding its options. Every nested class is Serializable, so
 * the whole exam, answers included, can be passed in one piece as long as the list implementations
 * are serializable too. The only writable parts are the question list and each question's answer.
 */
package com.jalvonex.yaya.model;

import java.io.Serializable;
import java.util.List;

/**
 * An exam as api/exam/start gives it.
 */
public class ExamSubjectEntity implements Serializable {
    private int historyId;
    private ExamBean exam;

    public int getHistoryId() {
        return historyId;
    }

    public ExamBean getExam() {
        return exam;
    }

    public static class ExamBean implements Serializable {
        private int usetime;
        private PaperBean paper;

        public int getUsetime() {
            return usetime;
        }

        public PaperBean getPaper() {
            return paper;
        }

        public static class PaperBean implements Serializable {
            private List<QuestionsBean> questions;

            /**
             * Returns the stored list itself, not a copy, so changes made by a caller change this
             * paper. The list is null if it was never set.
             */
            public List<QuestionsBean> getQuestions() {
                return questions;
            }

            public void setQuestions(List<QuestionsBean> questions) {
                this.questions = questions;
            }

            public static class QuestionsBean implements Serializable {
                private int id;
                private int sort;
                private int qtype;
                private String title;
                private String answer;
                private List<OptionsBean> options;

                public int getId() {
                    return id;
                }

                public int getSort() {
                    return sort;
                }

                public int getQtype() {
                    return qtype;
                }

                public String getTitle() {
                    return title;
                }

                public String getAnswer() {
                    return answer;
                }

                /**
                 * Lets a caller record an answer on the question in place, and that answer travels
                 * with the object when it is serialized.
                 */
                public void setAnswer(String answer) {
                    this.answer = answer;
                }

                /**
                 * May be null, and it is the live list.
                 */
                public List<OptionsBean> getOptions() {
                    return options;
                }

                public static class OptionsBean implements Serializable {
                    private String key;
                    private String value;

                    public String getKey() {
                        return key;
                    }

                    public String getValue() {
                        return value;
                    }
                }
            }
        }
    }
}
