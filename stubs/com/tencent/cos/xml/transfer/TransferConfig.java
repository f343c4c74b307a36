/*
 * Part of the small working replacement for the Tencent COS SDK's transfer settings
 * (com.tencent.cos.xml), which no registry serves. Only the members the project calls.
 */
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
