#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (pom.xml, exec-maven-plugin):
# unpacks the AARs onto the class path, makes R with Debian's aapt, writes Robolectric's
# test_config.properties, and makes the hosts file and trust store that point the app's
# server names at the stub servers on this machine (stubs/).
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/stubs
res=() pkgs=(com.almetix.adc)
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d $T/classes -x 'META-INF/*' || [ $? = 11 ]   # 11: nothing but META-INF
    done
  fi
  # the old support library and its arch parts are on the class path for javac alone
  case $name in com.android.support.*|android.arch.*|com.code-troopers.*) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ "$p" != androidx.cardview ] && pkgs+=("$p")
  fi
done
aapt package -f -m --auto-add-overlay --min-sdk-version 21 -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
base=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$T/resources.ap_
android_custom_package=com.cytetec.myunitel
P
# every server name the code and the stub data use, answered by 127.0.0.1
hosts=$(grep -rhoE 'https?://[A-Za-z0-9.-]+' src/main stubs 2>/dev/null | sed -E 's#https?://##' | sort -u)
hosts="$hosts sdk-api.example"
: > $T/stubs/hosts.new
for h in $hosts; do echo "127.0.0.1 $h" >> $T/stubs/hosts.new; done
if ! cmp -s $T/stubs/hosts.new $T/stubs/hosts || [ ! -f $T/stubs/keystore.p12 ]; then
  mv $T/stubs/hosts.new $T/stubs/hosts
  rm -f $T/stubs/keystore.p12 $T/stubs/truststore.p12 $T/stubs/stub.crt
  san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub \
    -ext "san=${san%,}" -keystore $T/stubs/keystore.p12 -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias stub -keystore $T/stubs/keystore.p12 -storepass changeit -file $T/stubs/stub.crt
  keytool -importcert -noprompt -alias stub -file $T/stubs/stub.crt -keystore $T/stubs/truststore.p12 -storetype PKCS12 -storepass changeit
fi
rm -f $T/stubs/hosts.new
