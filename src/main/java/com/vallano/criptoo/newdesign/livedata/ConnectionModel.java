package com.vallano.criptoo.newdesign.livedata;

/**
 * A connectivity state: type 0 none, 1 Wi-Fi, 2 cellular, 3 VPN (-1 before the first report),
 * and the device's Wi-Fi address when known.
 */
public class ConnectionModel {

    private int type;
    private String ipAddress;

    public ConnectionModel(int type, String ipAddress) {
        this.type = type;
        this.ipAddress = ipAddress;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ConnectionModel{" +
                "type=" + type +
                ", ipAddress='" + ipAddress + '\'' +
                '}';
    }
}
