/*
 * Starts and stops the VPN service and publishes its connection state to observers. connect saves
 * the session settings and credentials, writes the generated config text to android.conf in the
 * cache directory, then starts OpenVPNService as a foreground service. disconnect sends that
 * service a manual-disconnect action. State lives in a companion BehaviorSubject that every
 * instance shares; the service pushes into it and observers read from it, starting from
 * NOT_CONNECTED. initialize loads the native bridge library through ReLinker.
 */
package com.valtavo.network.vpn.connection

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.getkeepsafe.relinker.ReLinker
import com.valtavo.network.config.OpenVPNConnectionConfiguration
import com.valtavo.network.config.OpenVpnConfigBuilder
import com.valtavo.network.general.entities.OpenVPNConnection
import com.valtavo.network.general.entities.OpenVPNConnectionStatus
import com.valtavo.network.general.entities.OpenVpnCredentials
import com.valtavo.network.storage.ConnectionSettingsStore
import com.valtavo.network.storage.VpnSessionStore
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.FileWriter

open class BaseOpenVPNManager(private val context: Context) {
  companion object {
    /**
     * Seeds the subject and serves as the fallback, so a new subscriber gets a NOT_CONNECTED value
     * before the service has reported anything.
     */
    private val defaultConnection = OpenVPNConnection(
        connectionStatus = OpenVPNConnectionStatus.NOT_CONNECTED
    )

    /**
     * Process-wide: OpenVPNService.updateStatus calls onNext on it, and every manager instance
     * reads the same latest value.
     */
    internal val connectionStream = BehaviorSubject.createDefault(defaultConnection)

    @JvmStatic
    fun initialize(context: Context) {
      ReLinker.loadLibrary(context, "androidbridge")
    }
  }

  /**
   * Persists what the service reads back later: source, server and credentials go to
   * VpnSessionStore, icons and notification title to ConnectionSettingsStore.
   */
  protected open fun saveSettings(connectionConfiguration: OpenVPNConnectionConfiguration) {
    VpnSessionStore.setConnectionSource(context, connectionConfiguration.source)
    VpnSessionStore.setServer(context, connectionConfiguration.server)
    ConnectionSettingsStore.setConnectionIcons(context, connectionConfiguration.connectionIcons)
    ConnectionSettingsStore.setNotificationTitle(
      context,
      connectionConfiguration.notificationTitle
    )
    VpnSessionStore.setCredentials(
        context, OpenVpnCredentials(
        connectionConfiguration.username,
        connectionConfiguration.password
    )
    )
  }

  protected open fun buildConfiguration(connectionConfiguration: OpenVPNConnectionConfiguration): String {
    return OpenVpnConfigBuilder.buildConfig(context, connectionConfiguration)
  }

  /**
   * FileWriter creates or truncates the file at a fixed cacheDir path, so each call replaces the
   * previous config; use closes the writer even if write throws.
   */
  private fun writeConfiguration(configuration: String) {
    FileWriter("${context.cacheDir.absolutePath}/android.conf").use { file ->
      file.write(configuration)
      file.flush()
    }
  }

  /**
   * Settings and the config file are written before the service starts, because onStartCommand
   * reads credentials from VpnSessionStore and shuts down on a system start without them.
   */
  fun connect(connectionConfiguration: OpenVPNConnectionConfiguration) {
    saveSettings(connectionConfiguration)
    writeConfiguration(buildConfiguration(connectionConfiguration))
    ContextCompat.startForegroundService(context, Intent(context, OpenVPNService::class.java))
  }

  fun disconnect() {
    // Sends nothing while the latest status is NOT_CONNECTED, so a disconnect when idle does not
    // start the service.
    if (getCurrentConnection()?.connectionStatus != OpenVPNConnectionStatus.NOT_CONNECTED) {
      val serviceIntent = Intent(context, OpenVPNService::class.java)
      serviceIntent.action = "DisconnectManually"
      ContextCompat.startForegroundService(context, serviceIntent)
    }
  }

  /**
   * Values are delivered on the IO scheduler, not the caller's thread. When
   * suppressDuplicateConnections is true, consecutive values equal by OpenVPNConnection.equals are
   * dropped: two identical CONNECTED snapshots reach the subscriber once.
   */
  fun getConnectionObservable(suppressDuplicateConnections: Boolean = true): Observable<OpenVPNConnection> {
    return connectionStream
        .observeOn(Schedulers.io())
        .let {
          if (suppressDuplicateConnections) {
            it.distinctUntilChanged()
          } else {
            it
          }
        }
  }

  fun getCurrentConnection(): OpenVPNConnection {
    return connectionStream.value ?: defaultConnection
  }
}
