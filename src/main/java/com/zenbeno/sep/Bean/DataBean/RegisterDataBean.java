/*
 * Returns a success flag, a message and the new account: account name, avatar, access and refresh
 * tokens, token type, user id, name and work description. All fields are Strings with getters
 * only, and nothing here stores or refreshes the tokens.
 */
package com.zenbeno.sep.Bean.DataBean;

public class RegisterDataBean {
    private boolean isSuccess;
    private String msg;
    private DataData data;

    public boolean isIsSuccess() { return isSuccess; }
    public String getMsg() { return msg; }
    public DataData getData() { return data; }

    public static class DataData {
        private String account;
        private String avatar;
        private String token;
        private String refreshToken;
        private String tokenType;
        private String userId;
        private String name;
        private String workDescribe;

        public String getAccount() { return account; }
        public String getAvatar() { return avatar; }
        public String getToken() { return token; }
        public String getRefreshToken() { return refreshToken; }
        public String getTokenType() { return tokenType; }
        public String getUserId() { return userId; }
        public String getName() { return name; }
        public String getWorkDescribe() { return workDescribe; }
    }
}
