#!/bin/sh
# Starts the program (native/ holds the JNI stand-ins of ie6host and ie6dom).
# Env: JAVA, VMARGS, DATA (the workspace, default ~/.zscraper/workspace).
# Extra arguments go to Eclipse (e.g. -clearPersistedState); the first one that is not an option
# names a project file (*.zws) to open.
# The entry point is org.eclipse.equinox.launcher.Main: it stops the framework and exits with the
# application's exit code when the window closes.
HERE=$(cd "$(dirname "$0")" && pwd)
LAUNCHER=$(ls "$HERE"/plugins/org.eclipse.equinox.launcher-*.jar | head -n 1)
exec "${JAVA:-java}" -Djava.library.path="$HERE/native" \
  -Dlog4j.configuration="file:$HERE/configuration/log4j.properties" $VMARGS \
  -jar "$LAUNCHER" -configuration "$HERE/configuration" \
  -data "${DATA:-$HOME/.zscraper/workspace}" -consoleLog "$@"
