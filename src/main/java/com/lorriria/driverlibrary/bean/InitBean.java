/*
 * Nested data holders for init. The top level holds a url and a DataBean. DataBean holds two int
 * ids, a config url object, an engine config, a params string and a chain of agreement config that
 * ends in an agreement url string.
 */
package com.lorriria.driverlibrary.bean;

/**
 * SDK初始化数据
 */
public class InitBean {
    public String url;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public int gameId;
        public int clId;
        public ConfigUrlBean configUrl;
        public NativeConfigBean nativeConfig;
        public String params;
        public String disposeAccountAgreementUrl;
        /**
         * Private with a getter only, so other classes can read this value but cannot assign it.
         */
        private String app_load_page_url;
        private AgreementConfigBean agreementConfig;

        public String getApp_load_page_url() {
            return app_load_page_url;
        }

        /**
         * getAgreementConfig().getJsonConfig().getAgreementUrl() returns null at any level that
         * was never set, so callers must check each step.
         */
        public AgreementConfigBean getAgreementConfig() {
            return agreementConfig;
        }
    }

    public static class ConfigUrlBean {
        public String mode;
        public String jsonUrl;
    }

    public static class AgreementConfigBean {
        private JsonConfigBean jsonConfig;

        public JsonConfigBean getJsonConfig() {
            return jsonConfig;
        }
    }

    public static class JsonConfigBean {
        private String agreementUrl;

        public String getAgreementUrl() {
            return agreementUrl;
        }
    }
}
