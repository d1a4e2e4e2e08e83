/*
 * Collects a snapshot of the device's network and locale environment at construction: the wlan0
 * IPv4 address, DHCP server address, wlan0 hardware address, mobile country and network codes,
 * short time zone name and language. Each network lookup sits in its own try block that swallows
 * failures. A field that cannot be read keeps its empty-string default, and the later lookups
 * still run.
 */
package com.transsion.sdk.oneid.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.transsion.sdk.oneid.OneIdUtils;

import java.io.Serializable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;

public class EnvironInfo extends OneBaseInfo implements Serializable {
    public String ipaddrv4 = "";
    public String dhcp = "";
    public String wifi_ap_mac = "";
    public String mcc = "";
    public String mnc = "";
    public String tz = "";
    public String lang = "";
    public String device_name = "";

    @SuppressLint("DefaultLocale")
    public EnvironInfo(Context context) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                final NetworkInterface networkInterface = en.nextElement();
                if ("wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                        final InetAddress inetAddress = enumIpAddr.nextElement();
                        // Each non-loopback IPv4 address on wlan0 overwrites the previous one, so
                        // with several addresses the last one enumerated is kept.
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            ipaddrv4 = inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wm != null ? wm.getDhcpInfo() : null;
            if (dhcpInfo != null) {
                int address = dhcpInfo.serverAddress;
                // serverAddress holds the first octet in its lowest byte, and each shift-and-mask
                // extracts one octet, so 0x0101A8C0 becomes 192.168.1.1. The mask also clears the
                // sign bits that the arithmetic shift copies in for the top byte.
                dhcp = String.format("%d.%d.%d.%d", address & 0xff, address >> 8 & 0xff, address >> 16 & 0xff, address >> 24 & 0xff);
            }
        } catch (Exception ignore) {
        }
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                final NetworkInterface networkInterface = en.nextElement();
                if ("wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    StringBuilder sb = new StringBuilder();
                    if (macBytes != null) {
                        for (byte aByte : macBytes) {
                            sb.append(String.format("%02X:", aByte));
                        }
                        if (sb.length() > 0) {
                            // Drops the colon appended after the last byte, so six bytes give a
                            // 17-character string such as AA:BB:CC:DD:EE:FF before convertMac.
                            sb.deleteCharAt(sb.length() - 1);
                            wifi_ap_mac = OneIdUtils.convertMac(sb.toString());
                        }
                    }
                    // 只取第一个 wlan0 接口
                    break;
                }
            }
        } catch (Exception ignore) {
        }
        mcc = OneIdUtils.getMcc(context);
        mnc = OneIdUtils.getMnc(context);
        try {
            tz = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (AssertionError exception) {
            tz = "GMT+00:00";
        }
        // A zone with no offset can be displayed as plain GMT, so it is rewritten into the same
        // form as the fallback above.
        if ("GMT".equals(tz)) tz = "GMT+00:00";
        lang = Locale.getDefault().getLanguage();
    }
}
