/*
 * Carries the five login form values. They are set once in the constructor and only read
 * afterwards, since there are no setters.
 */
package com.velvevo.databean;

/**
 * Form fields of the login request (authen.do).
 */
public class LoginData {
    private String accessKey;
    private String secretKey;
    private String version;
    private String clientId;
    private String phone_infor;

    /**
     * Every value is stored exactly as passed. Nothing here trims, checks or rejects null, so the
     * caller must supply valid strings.
     */
    public LoginData(String accessKey, String secretKey, String version, String clientId, String phone_infor) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.version = version;
        this.clientId = clientId;
        this.phone_infor = phone_infor;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getVersion() {
        return version;
    }

    public String getClientId() {
        return clientId;
    }

    public String getPhone_infor() {
        return phone_infor;
    }
}
