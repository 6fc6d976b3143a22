/*
 * Holds a result string and a status string, filled by hand or from a map.
 */
package model;

public class PayResult {
    private String result;
    private String resultStatus;

    public PayResult() {
    }

    /**
     * Copies the entries under the keys result and resultStatus. A null map leaves both fields
     * null, a missing key gives null, and all other keys are ignored.
     */
    public PayResult(java.util.Map<String, String> rawResult) {
        if (rawResult != null) {
            result = rawResult.get("result");
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }
}
