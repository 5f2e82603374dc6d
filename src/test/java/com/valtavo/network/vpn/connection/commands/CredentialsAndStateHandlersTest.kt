/*
 * Checks two OpenVPN management handlers. The credentials handler answers a password request with
 * username and password lines and reports failed logins. The state handler maps state reports to
 * connection statuses. Every status ConnectionStatusNotifier dispatches is recorded in one list,
 * so each test can assert both the lines a handler returns and the statuses it reports.
 */
package com.valtavo.network.vpn.connection.commands

import com.valtavo.network.general.entities.OpenVPNConnectionStatus
import com.valtavo.network.general.entities.OpenVpnCredentials
import com.valtavo.network.general.status.connection.ConnectionStatusListener
import com.valtavo.network.general.status.connection.ConnectionStatusNotifier
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The >PASSWORD and >STATE handlers, given the text after the notification's colon. */
class CredentialsAndStateHandlersTest {
    /**
     * Each test gets a new instance, so the list starts empty in every test.
     */
    private val dispatched = mutableListOf<OpenVPNConnectionStatus>()

    @Before
    fun listen() {
        // The notifier keeps one listener across tests, so it is set before each test and cleared
        // after it.
        ConnectionStatusNotifier.setListener(ConnectionStatusListener { dispatched.add(it) })
    }

    @After
    fun stopListening() {
        ConnectionStatusNotifier.clearListener()
    }

    @Test
    fun passwordQueryIsAnsweredWithTheCredentials() {
        val handler = AuthCredentialsHandler(OpenVpnCredentials("svc", "secret"))
        assertArrayEquals(arrayOf("username 'Auth' svc\n", "password 'Auth' secret\n"),
            handler.handleCommand("Need 'Auth' username/password"))
        // An auth-token notification gets no reply and reports no status.
        assertArrayEquals(arrayOf<String>(), handler.handleCommand("Auth-Token:c2Vzc2lvbg=="))
        assertEquals(emptyList<OpenVPNConnectionStatus>(), dispatched)
    }

    @Test
    fun failedVerificationAndProxyPromptReportAuthFailedAndAnswerNothing() {
        val handler = AuthCredentialsHandler(OpenVpnCredentials("svc", "wrong"))
        assertArrayEquals(arrayOf<String>(), handler.handleCommand("Verification Failed: 'Auth'"))
        assertArrayEquals(arrayOf<String>(), handler.handleCommand("Need 'HTTP Proxy' username/password"))
        // A failed verification and a prompt for another realm both count as authentication
        // failures, so two AUTH_FAILED entries are expected, in order.
        assertEquals(listOf(OpenVPNConnectionStatus.AUTH_FAILED, OpenVPNConnectionStatus.AUTH_FAILED), dispatched)
    }

    @Test
    fun stateReportsAreMappedUntilConnected() {
        val report = "1700000000,GET_CONFIG,,,10.11.0.2,1194,,"
        // With false the report adds nothing to the list. Only the instance built with true
        // dispatches, and it maps GET_CONFIG to CONNECTING_SERVER_REPLIED.
        assertArrayEquals(arrayOf<String>(), StateReportHandler(false).handleCommand(report))
        StateReportHandler(true).handleCommand(report)
        assertEquals(listOf(OpenVPNConnectionStatus.CONNECTING_SERVER_REPLIED), dispatched)
    }
}
