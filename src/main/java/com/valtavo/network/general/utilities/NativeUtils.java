/*
 * Loads a native library and exposes its helpers; getLocalNetworks turns the flat interface
 * listing from getIfconfig into address/prefix strings, skipping loopback, tun and rmnet
 * interfaces.
 */
package com.valtavo.network.general.utilities;

import com.valtavo.network.general.entities.Ipv4Subnet;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.List;

public class NativeUtils {
    static {
        // Runs at class initialisation, before any native method below is called.
        System.loadLibrary("opvpnutil");
    }

    public static List<String> getLocalNetworks() {
        List<String> ret = new ArrayList<>();
        String[] localRoutes = getIfconfig();
        // Each interface fills three slots (name, address, mask), so the index steps by three.
        for (int i = 0; i < localRoutes.length; i += 3) {
            String iface = localRoutes[i];
            String ip = localRoutes[i + 1];
            String mask = localRoutes[i + 2];

            if (iface == null || iface.equals("lo") || iface.startsWith("tun") || iface.startsWith("rmnet"))
                continue;
            // Entries without an address or mask are dropped.
            if (ip == null || mask == null)
                continue;
            ret.add(ip + "/" + Ipv4Subnet.maskToPrefixLength(mask));

        }
        return ret;
    }

    public static native String getJNIAPI();

    public static native String[] getIfconfig() throws IllegalArgumentException;

    public static native byte[] rsasign(byte[] input, int pkey) throws InvalidKeyException;

    //block size 16, 64, 256, 1024, 8192, 16*1024
    public static native double[] getOpenSSLSpeed(String algorithm, int block);

    public static final int[] openSSLlengths = {16, 64, 256, 1024, 8192, 16384};
}
