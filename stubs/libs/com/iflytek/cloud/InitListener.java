// Stand-in for com.iflytek.cloud.InitListener (iFlytek speech SDK): told when an engine is ready.
package com.iflytek.cloud;

public interface InitListener {

    /**
     * code 0: ready.
     */
    void onInit(int code);
}
