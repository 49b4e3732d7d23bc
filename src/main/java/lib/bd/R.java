package lib.bd;

public final class R {
}
