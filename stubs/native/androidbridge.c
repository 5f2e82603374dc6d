/*
 * Stand-in for the IKEv2 engine library "androidbridge" (a strongSwan-style charon behind JNI),
 * which cannot be had here. It implements the natives the IKEv2 SDK declares:
 * - initializeCharon keeps the VpnBuilderHelper the service hands over;
 * - initiate reads the configuration text ConfigurationParser wrote, checks the username and
 *   password against the service credentials the API stand-in issued (stubs/server/data.json,
 *   relative to the working directory), then, as the server would, gives the helper a virtual
 *   address, a route, a DNS server and the MTU, establishes the tunnel and reports the up state
 *   through the service's updateStatus (or the auth-error state for unknown credentials);
 * - deinitializeCharon drops the helper and closes the tunnel descriptor;
 * - parseInetAddressBytes parses a numeric IPv4 or IPv6 address.
 * No IKE exchange takes place.
 */
#include <jni.h>

#include <arpa/inet.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define DATA_FILE "stubs/server/data.json"

#define STATE_CHILD_SA_UP 1
#define STATE_AUTH_ERROR 3
#define STATE_GENERIC_ERROR 8

/* Values the stand-in server assigns to every client. */
#define VIRTUAL_IP "10.10.10.2"
#define VIRTUAL_IP_PREFIX 32
#define TUNNEL_DNS "10.10.10.1"

static jobject helper;
static int tun_fd = -1;

/*
 * Copies the raw (still escaped) value of key in the given section of the configuration text,
 * without its quotes. Returns NULL when the key is missing or has no quoted value.
 */
static char *config_value(const char *config, const char *section, const char *key)
{
	char header[64], prefix[64];
	snprintf(header, sizeof header, "%s {\n", section);
	snprintf(prefix, sizeof prefix, "\n%s=\"", key);
	const char *start = strstr(config, header);
	if (!start) {
		return NULL;
	}
	const char *end = strstr(start, "\n}");
	const char *value = strstr(start + strlen(header) - 1, prefix);
	if (!value || (end && value > end)) {
		return NULL;
	}
	value += strlen(prefix);
	const char *p = value;
	while (*p && *p != '"') {
		p += (*p == '\\' && p[1]) ? 2 : 1;
	}
	if (*p != '"') {
		return NULL;
	}
	return strndup(value, p - value);
}

static char *read_file(const char *path)
{
	FILE *file = fopen(path, "rb");
	if (!file) {
		return NULL;
	}
	fseek(file, 0, SEEK_END);
	long size = ftell(file);
	rewind(file);
	char *text = size >= 0 ? malloc(size + 1) : NULL;
	if (text) {
		text[fread(text, 1, size, file)] = '\0';
	}
	fclose(file);
	return text;
}

/*
 * The configuration text and data.json escape backslashes and quotes alike, so the escaped values
 * are matched against the one-line text form of a service credential.
 */
static int credentials_issued(const char *username, const char *password)
{
	char *data = read_file(DATA_FILE);
	if (!data) {
		return 0;
	}
	size_t size = strlen(username) + strlen(password) + 32;
	char *needle = malloc(size);
	snprintf(needle, size, "\"username\": \"%s\", \"password\": \"%s\"", username, password);
	int found = strstr(data, needle) != NULL;
	free(needle);
	free(data);
	return found;
}

static void update_status(JNIEnv *env, jobject service, jint status)
{
	jclass cls = (*env)->FindClass(env, "ikev2/network/sdk/network/vpn/BaseIKEv2VPNService");
	jmethodID method = cls ? (*env)->GetMethodID(env, cls, "updateStatus", "(I)V") : NULL;
	if (method) {
		(*env)->CallVoidMethod(env, service, method, status);
	}
}

/* Calls one of the helper's setters; JNI_FALSE when it refused the value or threw. */
static jboolean call_helper(JNIEnv *env, const char *name, const char *signature, ...)
{
	jclass cls = (*env)->GetObjectClass(env, helper);
	jmethodID method = (*env)->GetMethodID(env, cls, name, signature);
	if (!method) {
		return JNI_FALSE;
	}
	va_list args;
	va_start(args, signature);
	jboolean result = (*env)->CallBooleanMethodV(env, helper, method, args);
	va_end(args);
	return !(*env)->ExceptionCheck(env) && result;
}

static void close_tunnel(void)
{
	if (tun_fd >= 0) {
		close(tun_fd);
		tun_fd = -1;
	}
}

JNIEXPORT jboolean JNICALL
Java_ikev2_network_sdk_network_vpn_BaseIKEv2VPNService_initializeCharon(JNIEnv *env, jobject service,
		jobject builder, jstring log_file, jstring app_dir)
{
	if (helper) {
		(*env)->DeleteGlobalRef(env, helper);
	}
	helper = (*env)->NewGlobalRef(env, builder);
	return helper ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_ikev2_network_sdk_network_vpn_BaseIKEv2VPNService_deinitializeCharon(JNIEnv *env, jobject service)
{
	close_tunnel();
	if (helper) {
		(*env)->DeleteGlobalRef(env, helper);
		helper = NULL;
	}
}

JNIEXPORT void JNICALL
Java_ikev2_network_sdk_network_vpn_BaseIKEv2VPNService_initiate(JNIEnv *env, jobject service,
		jstring configuration)
{
	const char *config = (*env)->GetStringUTFChars(env, configuration, NULL);
	if (!config) {
		return;
	}
	char *username = config_value(config, "connection", "username");
	char *password = config_value(config, "connection", "password");
	char *mtu = config_value(config, "global", "mtu");
	int authorized = username && password && credentials_issued(username, password);
	jint mtu_value = mtu ? atoi(mtu) : 1280;
	free(username);
	free(password);
	free(mtu);
	(*env)->ReleaseStringUTFChars(env, configuration, config);

	if (!authorized) {
		update_status(env, service, STATE_AUTH_ERROR);
		return;
	}
	if (!helper) {
		update_status(env, service, STATE_GENERIC_ERROR);
		return;
	}
	jboolean built = call_helper(env, "addAddress", "(Ljava/lang/String;I)Z",
			(*env)->NewStringUTF(env, VIRTUAL_IP), (jint) VIRTUAL_IP_PREFIX)
		&& call_helper(env, "addRoute", "(Ljava/lang/String;I)Z", (*env)->NewStringUTF(env, "0.0.0.0"), (jint) 0)
		&& call_helper(env, "addDnsServer", "(Ljava/lang/String;)Z", (*env)->NewStringUTF(env, TUNNEL_DNS))
		&& call_helper(env, "setMtu", "(I)Z", mtu_value);
	if ((*env)->ExceptionCheck(env)) {
		return;
	}
	jint fd = -1;
	if (built) {
		jmethodID establish = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, helper), "establish", "()I");
		fd = establish ? (*env)->CallIntMethod(env, helper, establish) : -1;
		if ((*env)->ExceptionCheck(env)) {
			return;
		}
	}
	if (fd < 0) {
		update_status(env, service, STATE_GENERIC_ERROR);
		return;
	}
	close_tunnel();
	tun_fd = fd;
	update_status(env, service, STATE_CHILD_SA_UP);
}

JNIEXPORT jbyteArray JNICALL
Java_ikev2_network_sdk_utils_Utils_parseInetAddressBytes(JNIEnv *env, jobject utils, jstring address)
{
	const char *text = (*env)->GetStringUTFChars(env, address, NULL);
	if (!text) {
		return NULL;
	}
	unsigned char bytes[16];
	int size = 0;
	if (inet_pton(AF_INET, text, bytes) == 1) {
		size = 4;
	} else if (inet_pton(AF_INET6, text, bytes) == 1) {
		size = 16;
	}
	(*env)->ReleaseStringUTFChars(env, address, text);
	if (!size) {
		return NULL;
	}
	jbyteArray result = (*env)->NewByteArray(env, size);
	if (result) {
		(*env)->SetByteArrayRegion(env, result, 0, size, (const jbyte *) bytes);
	}
	return result;
}
