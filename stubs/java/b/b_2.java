package b;

/**
 * Stand-in for the Alipay pay result under the obfuscated name the code calls: reads a result
 * string of the form "resultStatus={9000};memo={...};result={...}"; a() gives the resultStatus.
 */
public class b_2 {
    private String resultStatus;

    public b_2(String raw) {
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus=")) {
                resultStatus = part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
            }
        }
    }

    public String a() {
        return resultStatus;
    }
}
