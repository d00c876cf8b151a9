/*
 * Plain holder for a grade's id, name and unit count, all kept as strings with a getter and setter
 * each; the fields start null and are package-visible as well.
 */
package com.dalvetro.jimmyenglish.SJBean.AiTalkBeans;

public class AITalkGradeBean {
    String gradId;
    String gradeName;
    String unitCount;

    public String getGradId() {
        return gradId;
    }

    public void setGradId(String gradId) {
        this.gradId = gradId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getUnitCount() {
        return unitCount;
    }

    public void setUnitCount(String unitCount) {
        this.unitCount = unitCount;
    }
}
