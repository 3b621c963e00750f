package info.dodata.managephoto;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
