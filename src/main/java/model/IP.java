/*
 * Holds one string in ip, with no parsing or format check.
 */
package model;

public class IP {
    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
