#!/bin/bash
# Makes the stand-in server's TLS key pair under the build directory (nothing committed): a key store for
# the server with every host name of stubs/hosts, and a trust store with its certificate for the test JVM.
set -euo pipefail
BASE="$1"; TARGET="$2"
KS="$TARGET/standin.p12"; TS="$TARGET/standin-trust.p12"
[ "$KS" -nt "$BASE/stubs/hosts" ] && [ -f "$TS" ] && exit 0
mkdir -p "$TARGET"; rm -f "$KS" "$TS"
SAN=$(awk '$1=="127.0.0.1"{printf "%sdns:%s", (n++?",":""), $2}' "$BASE/stubs/hosts")
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
  -ext "SAN=$SAN" -keystore "$KS" -storetype PKCS12 -storepass standin -keypass standin >/dev/null 2>&1
keytool -exportcert -alias standin -keystore "$KS" -storepass standin -file "$TARGET/standin.cer" >/dev/null 2>&1
keytool -importcert -noprompt -alias standin -file "$TARGET/standin.cer" -keystore "$TS" -storetype PKCS12 -storepass standin >/dev/null 2>&1
