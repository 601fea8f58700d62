/* Stand-in for the FMOD audio libraries (libfmodex, libfmodevent) and Bugly's native crash
 * library (libBugly): the Java side only loads them, so they hold no code. */
