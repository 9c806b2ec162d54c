#!/bin/sh
# Builds the program and starts it in the foreground: the Tomcat 9.0.98 distribution (unpacked by the
# build into 005_tomcat/<target>/tomcat) run on a CATALINA_BASE prepared here, whose conf/server.xml
# is 005_tomcat/src/main/conf/server.xml and whose lib/ holds the container jars (005, 007, 004, the
# stand-ins and what they need). Ports on localhost by system properties: HTTP 18080, JMX 18999.
#
#   ./start.sh [-Dname=value ...]     e.g. -Doracle.http.port=8080 -Doracle.jmx.port=9999
#
# Arguments are added to the JVM's options (a later -D takes the place of a default). Environment:
# WLM_TARGET (build folder, default target), CATALINA_BASE (default <repo>/<target>/catalina-base),
# WLM_SKIP_BUILD=1 (use the last build). Stop it with Ctrl-C or ShutdownContainer.
set -e
ROOT=$(cd "$(dirname "$0")" && pwd)
T=${WLM_TARGET:-target}
BASE=${CATALINA_BASE:-$ROOT/$T/catalina-base}

if [ "$WLM_SKIP_BUILD" != 1 ]; then
  mvn -B -q -f "$ROOT/pom.xml" -Dwlm.target="$T" -DskipTests package
fi

HOME_DIR=$ROOT/005_tomcat/$T/tomcat/apache-tomcat-9.0.98
rm -rf "$BASE/conf" "$BASE/lib" "$BASE/webapps" "$BASE/client" "$BASE/work"
mkdir -p "$BASE/conf" "$BASE/lib" "$BASE/logs" "$BASE/temp" "$BASE/work" "$BASE/webapps" "$BASE/client"
cp "$HOME_DIR"/conf/* "$BASE/conf/"
cp "$ROOT/005_tomcat/src/main/conf/server.xml" "$BASE/conf/"
cp "$ROOT"/005_tomcat/$T/tomcat-*.jar "$ROOT"/005_tomcat/$T/container-lib/*.jar "$BASE/lib/"
# The client tools (JWCChecker, ShutdownContainer): java -cp "$BASE/lib/*:$BASE/client/*" ...
cp "$ROOT"/006_client/$T/client-*.jar "$BASE/client/"

# The web app (001_oracle + 002_oracle), context /dbwlm: laid out in webapps/dbwlm from
# 001_oracle/src/main/webapp (WEB-INF/web.xml) with its jar and 003's in WEB-INF/lib.
WEBAPP=$BASE/webapps/dbwlm
mkdir -p "$WEBAPP/WEB-INF/lib"
cp -r "$ROOT/001_oracle/src/main/webapp/." "$WEBAPP/"
cp "$ROOT"/001_oracle/$T/dbwlm-*.jar "$ROOT"/003_clsce/$T/clsce-*.jar "$WEBAPP/WEB-INF/lib/"

export CATALINA_HOME="$HOME_DIR" CATALINA_BASE="$BASE"
export CATALINA_OPTS="-Doracle.http.port=18080 -Doracle.jmx.port=18999 \
 -Doracle.wlm.stubs.native.dir=$ROOT/stubs/$T/native \
 -Dorg.apache.catalina.startup.EXIT_ON_INIT_FAILURE=true $*"
echo "CATALINA_BASE=$BASE"
exec "$HOME_DIR/bin/catalina.sh" run
