package lib.live;

public final class R {
}
