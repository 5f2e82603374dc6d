<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns OpenVpnConfigBuilder's <configuration protocol=".."><ips><ip destination="host port"/>..
     into the client part of the config: one remote line per ip element. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:output method="text" encoding="UTF-8"/>
    <xsl:template match="/configuration">
        <xsl:text>client&#10;dev tun&#10;proto </xsl:text>
        <xsl:value-of select="@protocol"/>
        <xsl:text>&#10;</xsl:text>
        <xsl:for-each select="ips/ip">
            <xsl:text>remote </xsl:text>
            <xsl:value-of select="@destination"/>
            <xsl:text>&#10;</xsl:text>
        </xsl:for-each>
        <xsl:text>auth-user-pass&#10;nobind&#10;</xsl:text>
    </xsl:template>
</xsl:stylesheet>
