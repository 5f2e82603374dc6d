/*
 * Stand-in for the openvpn executable (the SDK runs it as libovpnexec.so from the native library
 * directory, with the args ExecutableExtractor.getProcessArgs gives). It is not openvpn: it
 * contacts no server and carries no traffic. It plays the process's side of the management
 * protocol as openvpn does with the SDK's config: reads --config, connects to the unix socket of
 * its `management` line (management-client), waits for the hold release, asks for the 'Auth'
 * credentials and refuses those the API stand-in did not issue (a line of stubs/server/data.json,
 * relative to the working directory, starting {"username": "X", "password": "Y"), else reports its
 * states (WAIT, AUTH, GET_CONFIG, ASSIGN_IP, CONNECTED) and asks for the tunnel with NEED-OK
 * IFCONFIG, ROUTE, DNSSERVER and OPENTUN. It exits on SIGTERM (signal or `signal SIGTERM`), after
 * an auth failure and when the management socket closes; `signal SIGUSR1` restarts it, held
 * again while the hold flag is on.
 */
#include <signal.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/un.h>
#include <time.h>
#include <unistd.h>

#define DATA_FILE "stubs/server/data.json"
/* What this stand-in's "server" pushes: the address in subnet topology, two routes covering
 * everything (as redirect-gateway def1 does) and a DNS server in the tunnel's subnet. */
#define LOCAL_IP "10.8.0.2"
#define IFCONFIG LOCAL_IP " 255.255.255.0 1500 subnet"
#define GATEWAY "10.8.0.1"

static int mgmt = -1;
static FILE *mgmt_in;
static int state_on, hold, released, restart, have_user, have_pass, have_needok;
static char username[256], password[256], needok_reply[32];
static char remote[128], remote_port[16];
static char data[1 << 16];

static void say(const char *format, ...)
{
	va_list args;
	va_start(args, format);
	vdprintf(mgmt, format, args);
	va_end(args);
}

/* >STATE:time,state,description,tun address,remote address,remote port,local address,local port */
static void report_state(const char *name, const char *description, const char *local)
{
	if (state_on)
		say(">STATE:%ld,%s,%s,%s,%s,%s,,\n", (long) time(NULL), name, description, local,
		    remote, remote_port);
}

static void on_sigterm(int signo)
{
	(void) signo;
	_exit(0);
}

/* Reads and answers one command of the management client; exits once the client has gone. */
static void command(void)
{
	char line[512];

	if (!fgets(line, sizeof line, mgmt_in))
		exit(0);
	line[strcspn(line, "\r\n")] = '\0';
	if (strcmp(line, "state on") == 0) {
		state_on = 1;
		say("SUCCESS: real-time state notification set to ON\n");
	} else if (strcmp(line, "hold release") == 0) {
		released = 1;
		say("SUCCESS: hold release succeeded\n");
	} else if (strcmp(line, "hold on") == 0) {
		hold = 1;
		say("SUCCESS: hold flag set to ON\n");
	} else if (strcmp(line, "signal SIGUSR1") == 0) {
		restart = 1;
		say("SUCCESS: signal SIGUSR1 thrown\n");
	} else if (strcmp(line, "signal SIGTERM") == 0) {
		say("SUCCESS: signal SIGTERM thrown\n");
		report_state("EXITING", "SIGTERM", "");
		exit(0);
	} else if (sscanf(line, "username 'Auth' %255[^\n]", username) == 1) {
		have_user = 1;
		say("SUCCESS: 'Auth' username entered, but not yet verified\n");
	} else if (sscanf(line, "password 'Auth' %255[^\n]", password) == 1) {
		have_pass = 1;
		say("SUCCESS: 'Auth' password entered, but not yet verified\n");
	} else if (sscanf(line, "needok '%*[^']' %31s", needok_reply) == 1) {
		have_needok = 1;
		say("SUCCESS: needok command succeeded\n");
	} else {
		say("ERROR: unknown command, enter 'help' for more options\n");
	}
}

/* Answers commands until *flag is set; 0 when a restart was asked for meanwhile. */
static int wait_for(int *flag)
{
	while (!*flag && !restart)
		command();
	return !restart;
}

/* 1 when the client answered "ok". */
static int need_ok(const char *type, const char *message)
{
	have_needok = 0;
	say(">NEED-OK:Need '%s' confirmation MSG:%s\n", type, message);
	return wait_for(&have_needok) && strcmp(needok_reply, "ok") == 0;
}

/* Whether the API stand-in issued these service credentials (its data file is read at start). */
static int issued(void)
{
	char needle[600];

	snprintf(needle, sizeof needle, "{\"username\": \"%s\", \"password\": \"%s\"", username, password);
	return strstr(data, needle) != NULL;
}

/* Connects to the socket at path; a path too long for sun_path is reached from its directory. */
static int connect_management(char *path)
{
	struct sockaddr_un address = { .sun_family = AF_UNIX };
	char *slash = strrchr(path, '/');

	if (strlen(path) >= sizeof address.sun_path && slash) {
		*slash = '\0';
		if (chdir(path) != 0)
			return -1;
		path = slash + 1;
	}
	if (!path[0] || strlen(path) >= sizeof address.sun_path)
		return -1;
	strcpy(address.sun_path, path);
	mgmt = socket(AF_UNIX, SOCK_STREAM, 0);
	return connect(mgmt, (struct sockaddr *) &address, sizeof address);
}

int main(int argc, char **argv)
{
	const char *config = NULL;
	char line[4096], path[4096] = "";
	FILE *file;

	for (int i = 1; i + 1 < argc; i++)
		if (strcmp(argv[i], "--config") == 0)
			config = argv[i + 1];
	file = config ? fopen(config, "r") : NULL;
	if (!file) {
		fprintf(stderr, "Options error: cannot read --config %s\n", config ? config : "");
		return 1;
	}
	while (fgets(line, sizeof line, file)) {
		if (strncmp(line, "management ", 11) == 0)
			sscanf(line + 11, "%4095s", path);
		else if (strncmp(line, "management-hold", 15) == 0)
			hold = 1;
		else if (strncmp(line, "remote ", 7) == 0 && !remote[0])
			sscanf(line + 7, "%127s %15s", remote, remote_port);
	}
	fclose(file);
	file = fopen(DATA_FILE, "r");
	if (file) {
		data[fread(data, 1, sizeof data - 1, file)] = '\0';
		fclose(file);
	}

	signal(SIGTERM, on_sigterm);
	signal(SIGINT, on_sigterm);
	signal(SIGPIPE, SIG_IGN);
	if (connect_management(path) != 0) {
		perror("Cannot connect to the management socket");
		return 1;
	}
	mgmt_in = fdopen(dup(mgmt), "r");
	say(">INFO:OpenVPN Management Interface Version 5 -- type 'help' for more info\n");

	for (;;) {
		restart = 0;
		if (hold) {
			released = 0;
			say(">HOLD:Waiting for hold release:0\n");
			if (!wait_for(&released))
				continue;
		}
		have_user = have_pass = 0;
		say(">PASSWORD:Need 'Auth' username/password\n");
		if (!wait_for(&have_user) || !wait_for(&have_pass))
			continue;
		report_state("WAIT", "", "");
		report_state("AUTH", "", "");
		if (!issued()) {
			say(">PASSWORD:Verification Failed: 'Auth'\n");
			report_state("EXITING", "auth-failure", "");
			fprintf(stderr, "AUTH: Received control message: AUTH_FAILED\n");
			return 1;
		}
		report_state("GET_CONFIG", "", "");
		report_state("ASSIGN_IP", "", LOCAL_IP);
		if (!need_ok("IFCONFIG", IFCONFIG) ||
		    !need_ok("ROUTE", "0.0.0.0 128.0.0.0 " GATEWAY) ||
		    !need_ok("ROUTE", "128.0.0.0 128.0.0.0 " GATEWAY) ||
		    !need_ok("DNSSERVER", GATEWAY) ||
		    !need_ok("OPENTUN", "tun")) {
			if (restart)
				continue;
			fprintf(stderr, "ERROR: Cannot open TUN\n");
			report_state("EXITING", "tun-error", "");
			return 1;
		}
		report_state("CONNECTED", "SUCCESS", LOCAL_IP);
		printf("Initialization Sequence Completed\n");
		fflush(stdout);
		while (!restart)
			command();
		report_state("RECONNECTING", "SIGUSR1", "");
	}
}
