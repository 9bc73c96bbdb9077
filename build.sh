#!/bin/bash
# ./build.sh test   installs what the build needs (aapt, Android framework resources, unzip), builds, runs all tests
# ./build.sh start  builds and starts the app under Robolectric, printing what its screen shows
# ./build.sh serve  builds and runs the local data service alone (port 8089, or the next argument)
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
    SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
    $SUDO apt-get update -qq
    $SUDO apt-get install -y -qq aapt android-framework-res unzip
fi
case "${1:-test}" in
    test)
        # A test JVM that dies of a native crash (SIGABRT, exit 134, seen once in a full run) fails
        # the run with "Crashed tests:" while every reported test passed; those classes then run
        # once more. Any failed test, or a second crash, fails the build.
        set -o pipefail
        mkdir -p target
        mvn -B --no-transfer-progress test 2>&1 | tee target/test-run.log && exit 0
        crashed=$(sed -n '/Crashed tests:/,$p' target/test-run.log | grep -oE '^\[ERROR\] [a-z][a-zA-Z0-9_.]*\.[A-Z][a-zA-Z0-9_]*$' | cut -d' ' -f2 | sort -u | paste -sd, -)
        [ -n "$crashed" ] && ! grep -qE '<<< (FAILURE|ERROR)!' target/test-run.log || exit 1
        echo "Running the crashed test classes again: $crashed"
        mvn -B --no-transfer-progress surefire:test -Dtest="$crashed" ;;
    start) mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false ;;
    serve) mvn -B -q compile exec:java -Dexec.mainClass=dataservice.DataService -Dexec.args="${2:-8089}" ;;
    *) echo "usage: $0 test|start|serve" >&2; exit 2 ;;
esac
