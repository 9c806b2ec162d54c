#!/bin/sh
# Builds the program and starts it in the foreground: the Tomcat 9.0.98 distribution (unpacked by the
# build into 005_tomcat/<target>/tomcat) run on a CATALINA_BASE prepared here, whose conf/server.xml
# is 005_tomcat/src/main/conf/server.xml and whose lib/ holds the container jars (005, 007, 004, 003, the
# stand-ins and what they need), with the web app (001_oracle + 002_oracle) at /dbwlm. Ports on localhost
# by system properties: HTTP 18080, JMX 18999. The stand-ins keep their state (cluster model, registry,
# wallet, databases, events) in CATALINA_BASE/data, which a new start keeps.
#
#   ./start.sh [-Dname=value ...]     e.g. -Doracle.http.port=8080 -Doracle.jmx.port=9999
#
# Arguments are added to the JVM's options (a later -D takes the place of a default). Environment:
# WLM_TARGET (build folder, default target), CATALINA_BASE (default <repo>/<target>/catalina-base),
# WLM_SKIP_BUILD=1 (use the last build), WLM_DBRUNTIME (a dbruntime.properties that takes the place of
# the web app's own, e.g. with dbwlm.testmbean.enabled=true). Stop it with Ctrl-C or ShutdownContainer.
set -e
ROOT=$(cd "$(dirname "$0")" && pwd)
T=${WLM_TARGET:-target}
BASE=${CATALINA_BASE:-$ROOT/$T/catalina-base}

if [ "$WLM_SKIP_BUILD" != 1 ]; then
  mvn -B -q -f "$ROOT/pom.xml" -Dwlm.target="$T" -DskipTests package
fi

HOME_DIR=$ROOT/005_tomcat/$T/tomcat/apache-tomcat-9.0.98
rm -rf "$BASE/conf" "$BASE/lib" "$BASE/webapps" "$BASE/client" "$BASE/work"
mkdir -p "$BASE/conf" "$BASE/lib" "$BASE/logs" "$BASE/temp" "$BASE/webapps" "$BASE/client"
cp "$HOME_DIR"/conf/* "$BASE/conf/"
cp "$ROOT/005_tomcat/src/main/conf/server.xml" "$BASE/conf/"
cp "$ROOT"/005_tomcat/$T/tomcat-*.jar "$ROOT"/005_tomcat/$T/container-lib/*.jar "$BASE/lib/"
# The client tools (JWCChecker, ShutdownContainer): java -cp "$BASE/lib/*:$BASE/client/*" ...
cp "$ROOT"/006_client/$T/client-*.jar "$BASE/client/"

# The web app (001_oracle + 002_oracle), context /dbwlm: laid out in webapps/dbwlm from
# 001_oracle/src/main/webapp (WEB-INF/web.xml) with its jar in WEB-INF/lib. 003's jar goes to lib/ with
# the stand-ins: a JNI library binds to one class loader, the one of NativeSystem that loads it.
WEBAPP=$BASE/webapps/dbwlm
mkdir -p "$WEBAPP/WEB-INF/lib"
cp -r "$ROOT/001_oracle/src/main/webapp/." "$WEBAPP/"
cp "$ROOT"/001_oracle/$T/dbwlm-*.jar "$WEBAPP/WEB-INF/lib/"
cp "$ROOT"/003_clsce/$T/clsce-*.jar "$BASE/lib/"
if [ -n "$WLM_DBRUNTIME" ]; then  # WEB-INF/classes comes before the jars of WEB-INF/lib
  mkdir -p "$WEBAPP/WEB-INF/classes/oracle/wlm/dbwlm/dbruntime"
  cp "$WLM_DBRUNTIME" "$WEBAPP/WEB-INF/classes/oracle/wlm/dbwlm/dbruntime/dbruntime.properties"
fi

# The web app's logs: $ORACLE_BASE/crsdata/$HAS_HOSTNAME/qos/logs/dbwlm/{logging,auditing}.
DATA=$BASE/data
export ORACLE_BASE=${ORACLE_BASE:-$BASE} HAS_HOSTNAME=${HAS_HOSTNAME:-$(hostname -s)}
mkdir -p "$DATA" "$ORACLE_BASE/crsdata/$HAS_HOSTNAME/qos/logs/dbwlm/logging" \
  "$ORACLE_BASE/crsdata/$HAS_HOSTNAME/qos/logs/dbwlm/auditing" "$BASE/dbwlm/logging"
# evmpost (events on 11.x clusters) of the stand-ins, appending to data/evmpost.log
export ORACLE_HOME=${ORACLE_HOME:-$ROOT/stubs/oracle_home} WLM_EVMPOST_FILE=${WLM_EVMPOST_FILE:-$DATA/evmpost.log}

export CATALINA_HOME="$HOME_DIR" CATALINA_BASE="$BASE"
export CATALINA_OPTS="-Doracle.http.port=18080 -Doracle.jmx.port=18999 \
 -Doracle.wlm.stubs.native.dir=$ROOT/stubs/$T/native \
 -Doracle.wlm.stubs.data=$DATA -Doracle.wlm.stubs.db.dir=$DATA/db \
 -Dorg.apache.catalina.startup.EXIT_ON_INIT_FAILURE=true $*"
echo "CATALINA_BASE=$BASE"
cd "$BASE"  # the web app writes raw metrics (write_raw_data=true) as CSV into ./dbwlm/logging
exec "$HOME_DIR/bin/catalina.sh" run
