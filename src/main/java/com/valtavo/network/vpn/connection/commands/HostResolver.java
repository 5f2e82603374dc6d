package com.valtavo.network.vpn.connection.commands;

import java.io.IOException;

/**
 * Resolves a remote host name to addresses and may throw IOException.
 */
public interface HostResolver {
    String[] resolveHost(final String remote) throws IOException;
}
