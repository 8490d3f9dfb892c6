#!/usr/bin/env bash
# Builds the applet's jar, signs it with a key made on the spot (none is kept) and runs it in
# javaws (Debian's icedtea-netx) from the JNLP file, under xvfb-run when there is no display.
set -e
cd "$(dirname "$0")/.."
out=target/applet
mvn -q -DskipTests package dependency:copy-dependencies -DincludeScope=runtime -DoutputDirectory=$out
mv $out/forms_rt-*.jar $out/forms_rt.jar
cp target/karaokeapplet-*.jar $out/karaokeapplet.jar
# the applet's code base is the folder it runs from, as a page's plug-in would hand it
sed "s|<jnlp |<jnlp codebase=\"file:$PWD/$out/\" |" applet/karaokeapplet.jnlp > $out/karaokeapplet.jnlp
keys=$(mktemp -d)
keytool -genkeypair -keystore $keys/keys -storepass applet -keypass applet -alias applet \
  -keyalg RSA -validity 1 -dname CN=karaokeapplet
for jar in $out/karaokeapplet.jar $out/forms_rt.jar; do
  jarsigner -keystore $keys/keys -storepass applet $jar applet
done
rm -rf $keys
run="javaws -Xnofork -nosecurity -Xtrustall $PWD/$out/karaokeapplet.jnlp"
if [ -z "${DISPLAY:-}" ]; then exec xvfb-run -a $run; else exec $run; fi
