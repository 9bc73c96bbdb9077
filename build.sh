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
    test) mvn -B --no-transfer-progress test ;;
    start) mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false ;;
    serve) mvn -B -q compile exec:java -Dexec.mainClass=dataservice.DataService -Dexec.args="${2:-8089}" ;;
    *) echo "usage: $0 test|start|serve" >&2; exit 2 ;;
esac
