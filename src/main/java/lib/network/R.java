package lib.network;

public final class R {
}
