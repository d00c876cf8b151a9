// Stand-in for com.iflytek.cloud.EvaluatorResult (iFlytek speech SDK): the result XML.
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String resultString;

    public EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
