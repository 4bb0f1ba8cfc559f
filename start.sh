#!/usr/bin/env bash
# Starts the stand-in API server on this machine and runs the app on Robolectric from its
# LAUNCHER activity to the home menu, printing each screen.
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8080}
java stubs/server/ApiServer.java "$port" stubs/server/data &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 50); do (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 0.2; done
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dapi.base.url=http://127.0.0.1:$port/
