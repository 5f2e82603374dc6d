/*
 * Directly instantiable form of BaseOpenVPNManager with no added behaviour.
 */
package com.valtavo.network.vpn.connection

import android.content.Context

public class OpenVPNManager(context: Context) : BaseOpenVPNManager(context)
