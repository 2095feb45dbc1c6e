#!/bin/sh
# Stand-in for the remote Maven repository (see StubRemote): builds it from the built project
# (mvn package first) in the given folder and serves it on localhost until stopped.
# Usage: stubs/remote.sh [--port=8765] [--demo=VERSION] [--resources=VERSION] [--bootstrap=VERSION] FOLDER
cd "$(dirname "$0")/.." || exit 1
exec java -cp "$(ls target/uab-bootstrap-*.jar):target/test-classes:target/lib/*" research.ch.cern.unicos.stub.StubRemote "$@"
