/*
 * Tracks a learner's place in the content: the current course number, a step counter for each of
 * four courses, and a total step count. Each step counter only moves forward, because its setters
 * drop any value below the stored one. Course and AllStepNum can be set freely in either
 * direction. Every field has an int setter and a String setter that parses its text first.
 */
package com.dalvetro.jimmyenglish.Bean;

public class StepLogBean {
    /*
    记录当前内容进行情况
    1.记录当前进行到哪个课程
    2.记录每个课程进行到哪个步骤（只增不减）
     */
    int Course = 1;
    /**
     * One counter per course, indexed 0 to 3, all starting at 0.
     */
    int Now0Step = 0;
    int Now1Step = 0;
    int Now2Step = 0;
    int Now3Step = 0;
    /**
     * Defaults to 10; nothing here bounds the step counters by it.
     */
    int AllStepNum = 10;

    public int getCourse() {
        return Course;
    }

    public void setCourse(int course) {
        Course = course;
    }

    public void setCourse(String course) {
        // Integer.parseInt throws NumberFormatException on null or non-numeric text, and Course is
        // then left unchanged.
        Course = Integer.parseInt(course);
    }

    public int getNow0Step() {
        return Now0Step;
    }

    public void setNow0Step(int nowStep) {
        // An equal value is accepted and a lower one ignored. For example, with Now0Step at 5,
        // setNow0Step(3) leaves 5 and setNow0Step(7) stores 7.
        if (nowStep >= Now0Step) {
            Now0Step = nowStep;
        }
    }

    public void setNow0Step(String nowStep) {
        // Parsing happens before the comparison, so bad text throws before anything is stored.
        int intStep = Integer.parseInt(nowStep);
        if (intStep >= Now0Step) {
            Now0Step = intStep;
        }
    }

    public int getNow1Step() {
        return Now1Step;
    }

    public void setNow1Step(int nowStep) {
        // Same forward-only rule as Now0Step.
        if (nowStep >= Now1Step) {
            Now1Step = nowStep;
        }
    }

    public void setNow1Step(String nowStep) {
        int intStep = Integer.parseInt(nowStep);
        if (intStep >= Now1Step) {
            Now1Step = intStep;
        }
    }

    public int getNow2Step() {
        return Now2Step;
    }

    public void setNow2Step(int nowStep) {
        // Same forward-only rule as Now0Step.
        if (nowStep >= Now2Step) {
            Now2Step = nowStep;
        }
    }


    public void setNow2Step(String nowStep) {
        int intStep = Integer.parseInt(nowStep);
        if (intStep >= Now2Step) {
            Now2Step = intStep;
        }
    }

    public int getNow3Step() {
        return Now3Step;
    }

    public void setNow3Step(int nowStep) {
        // Same forward-only rule as Now0Step.
        if (nowStep >= Now3Step) {
            Now3Step = nowStep;
        }
    }


    public void setNow3Step(String nowStep) {
        int intStep = Integer.parseInt(nowStep);
        if (intStep >= Now3Step) {
            Now3Step = intStep;
        }
    }

    public int getAllStepNum() {
        return AllStepNum;
    }

    public void setAllStepNum(int allStepNum) {
        AllStepNum = allStepNum;
    }


    public void setAllStepNum(String allStepNum) {
        // Unlike the step counters, the total can go down. Text that cannot be parsed throws.
        AllStepNum = Integer.parseInt(allStepNum);
    }
}
