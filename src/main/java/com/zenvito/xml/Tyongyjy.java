/*
 * Holds one record with an int id and string fields for name, pname and pznum. MyZyjy_Adapter
 * reads the name to label its rows.
 */
package com.zenvito.xml;

public class Tyongyjy {

    private String name;
    private String pname;
    private int id;
    private String pznum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name=name;
    }

    public String getName()
    {
        return name;
    }

    public void setPname(String pname)
    {
        this.pname=pname;
    }

    public String getPname()
    {
        return pname;
    }
    public void setPznum(String pznum)
    {
        this.pznum=pznum;
    }

    public String getPznum()
    {
        return pznum;
    }
    /**
     * Prints only the id, e.g. id 3 gives "deid=3".
     */
    public String toString(){
        return "deid="+id;
    }

}
