package com.valtavo.network.vpn.connection.commands;

import java.io.IOException;

/**
 * Answers one management notification with the lines to send back; may throw IOException.
 */
public interface HostResolver {
    String[] handleCommand(final String command) throws IOException;
}
