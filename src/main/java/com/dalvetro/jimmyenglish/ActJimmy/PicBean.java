/*
 * Pairs an image file name with an int display duration, with getters, setters and a toString for
 * logging.
 */
package com.dalvetro.jimmyenglish.ActJimmy;

public class PicBean {
    //定义属性

    String fileName;                          // 文件名称
    /**
     * Plain int with no unit fixed by this class; the no-argument constructor leaves it 0 and
     * fileName null.
     */
    int everyTime;                            // 图片持续时间

    public PicBean() {
        super();
    }

    public PicBean(String fileName, int everyTime) {
        super();
        this.fileName = fileName;
        this.everyTime = everyTime;
    }

    //定义方法
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getEveryTime() {
        return everyTime;
    }

    public void setEveryTime(int everyTime) {
        this.everyTime = everyTime;
    }

    @Override
    public String toString() {
        return "Person [fileName=" + fileName + ", everyTime=" + everyTime + "]";
    }

}
