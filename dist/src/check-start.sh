#!/bin/bash
# Start check (CI): starts the program with run.sh on its own Xvfb display and a fresh workspace, waits
# until the main window appears (its title ends with "- <new project's name>"), then closes it
# through File > Exit and answers the exit prompt. Exit 0 when the window appeared and the program
# then ended; 1 otherwise. Env: TIMEOUT (seconds to wait for the window, default 180).
# Needs Xvfb and xdotool.
HERE=$(cd "$(dirname "$0")" && pwd)
TIMEOUT=${TIMEOUT:-180}
WORK=$(mktemp -d)
LOG="$WORK/run.log"
APID= XPID=

finish() {
	[ -n "$APID" ] && kill -0 "$APID" 2>/dev/null && kill -9 "$APID"
	[ -n "$XPID" ] && kill "$XPID" 2>/dev/null
	if [ "$1" != 0 ]; then echo "check-start: FAILED: $2"; echo "--- program log:"; cat "$LOG"; fi
	rm -rf "$WORK"
	exit "$1"
}

# a display of our own: Xvfb writes its number to fd 3
Xvfb -displayfd 3 -screen 0 1280x1024x24 -nolisten tcp 3>"$WORK/display" 2>"$WORK/xvfb.log" &
XPID=$!
for _ in $(seq 50); do [ -s "$WORK/display" ] && break; sleep 0.1; done
[ -s "$WORK/display" ] || finish 1 "Xvfb did not start: $(cat "$WORK/xvfb.log")"
export DISPLAY=":$(head -n 1 "$WORK/display")"

DATA="$WORK/workspace" "$HERE/run.sh" >"$LOG" 2>&1 </dev/null &
APID=$!

# the main window: its title carries the new project's name
WIN=
for _ in $(seq "$TIMEOUT"); do
	WIN=$(xdotool search --name ' - Project' 2>/dev/null | head -n 1)
	[ -n "$WIN" ] && break
	kill -0 "$APID" 2>/dev/null || finish 1 "the program ended before its main window appeared"
	sleep 1
done
[ -n "$WIN" ] || finish 1 "no main window after ${TIMEOUT}s"
echo "check-start: main window appeared: $(xdotool getwindowname "$WIN")"

# Closing: with no window manager the key strokes go to the window under the pointer. A dialog up
# (the expired-trial box, or a prompt after Exit) gets Return; once the main window is alone, F10
# opens the menu bar, Up goes from File's first entry to its last (Exit), Return runs it. The
# pointer stays off the tool bars, so no tool tip window shows up.
visible() { xdotool search --onlyvisible --class SWT 2>/dev/null; }
SEEN=
for _ in $(seq 30); do
	kill -0 "$APID" 2>/dev/null || break
	sleep 2
	D=$(visible | grep -vx "$WIN" | tail -n 1)
	if [ -n "$D" ]; then
		echo "check-start: dialog '$(xdotool getwindowname "$D")': Return"
		xdotool mousemove --window "$D" 10 10 key Return
	elif visible | grep -qx "$WIN"; then
		SEEN=1
		xdotool mousemove --window "$WIN" 400 5 key F10 sleep 0.5 key Up sleep 0.3 key Return
	fi
done
[ -n "$SEEN" ] || finish 1 "the main window was never shown"
for _ in $(seq 20); do kill -0 "$APID" 2>/dev/null || break; sleep 1; done
kill -0 "$APID" 2>/dev/null && finish 1 "the main window appeared, but File > Exit did not end the program"
wait "$APID"
RC=$?
[ "$RC" = 0 ] || finish 1 "the program exited with code $RC"
echo "check-start: closed through File > Exit"
finish 0
