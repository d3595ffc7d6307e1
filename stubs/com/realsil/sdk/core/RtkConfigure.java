// Stand-in for the Realtek (realsil) OTA SDK (not available here): the SDK's logging settings.
package com.realsil.sdk.core;

public final class RtkConfigure {
    final boolean debugEnabled;
    final boolean printLog;
    final String logTag;
    final int globalLogLevel;

    private RtkConfigure(Builder b) {
        debugEnabled = b.debugEnabled;
        printLog = b.printLog;
        logTag = b.logTag;
        globalLogLevel = b.globalLogLevel;
    }

    public static final class Builder {
        private boolean debugEnabled;
        private boolean printLog;
        private String logTag = "RtkCore";
        private int globalLogLevel;

        public Builder debugEnabled(boolean enabled) {
            debugEnabled = enabled;
            return this;
        }

        public Builder printLog(boolean print) {
            printLog = print;
            return this;
        }

        public Builder logTag(String tag) {
            logTag = tag;
            return this;
        }

        public Builder globalLogLevel(int level) {
            globalLogLevel = level;
            return this;
        }

        public RtkConfigure build() {
            return new RtkConfigure(this);
        }
    }
}
