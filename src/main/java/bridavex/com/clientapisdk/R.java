package bridavex.com.clientapisdk;

public final class R {
    private R() {}
}
