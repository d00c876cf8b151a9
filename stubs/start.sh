#!/usr/bin/env bash
# Starts the app: the stand-in web server, then the launcher Activity under Robolectric (as root:
# the server listens on port 443). Each screen reached is printed and saved as target/screen-*.png.
set -e
cd "$(dirname "$0")/.."
export LANG=C.UTF-8
mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@"
