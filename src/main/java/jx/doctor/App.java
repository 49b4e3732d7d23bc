package jx.doctor;

import android.app.Application;

/** The manifest's one Application. */
public class App extends Application {
}
