package com.obtaro.volta

import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Test
import stubs.server.ApiStandIn

class ScratchDebug {
    @Test
    fun probe() {
        ApiStandIn.startShared()
        val r = OkHttpClient().newCall(Request.Builder().url("https://www.appvendor.example/wp-json/volta-vpn-api/nordwl/user/credentials")
            .header("Authorization", Credentials.basic("37060000001", "volta-pass-1")).build()).execute()
        println("PROBE ${r.code} ${r.body?.string()}")
    }
}
