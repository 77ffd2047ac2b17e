// Stand-in for the ByteDance AppLog SDK's InitConfig: holds the values it is given.
package com.bytedance.applog;

public final class InitConfig {
    public final String appId;
    public final String channel;
    public boolean imei, mac, iccId, serial, gaid, operator, autoTrack, log, play, deferredALink;
    public int uriConfig;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setImeiEnable(boolean v) { imei = v; }
    public void setMacEnable(boolean v) { mac = v; }
    public void setIccIdEnabled(boolean v) { iccId = v; }
    public void setSerialNumberEnable(boolean v) { serial = v; }
    public void setGaidEnabled(boolean v) { gaid = v; }
    public void setOperatorInfoEnabled(boolean v) { operator = v; }
    public void setAutoTrackEnabled(boolean v) { autoTrack = v; }
    public void setLogEnable(boolean v) { log = v; }
    public void setEnablePlay(boolean v) { play = v; }
    public void setUriConfig(int v) { uriConfig = v; }
    public void enableDeferredALink() { deferredALink = true; }
}
