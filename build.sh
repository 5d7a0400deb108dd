#!/bin/sh
# Called by pom.xml: unpacks the AARs (Maven puts none on a class path), makes R with aapt,
# and compiles R and the stand-ins of stubs/java into target/classes, the web host into target/test-classes.
# $1: the AARs, $2: the class path.
set -e
mkdir -p target/classes target/test-classes target/r target/aar
res= pkgs=
for aar in $1; do
  dir=target/aar/$(basename "$aar" .aar)
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes
  if [ -d "$dir/res" ]; then
    # aapt v1 takes ids only as <item type="id"/>
    grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
    res="$res -S $dir/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J target/r -F target/res.apk
javac -nowarn -d target/classes -cp "$2" $(find target/r stubs/java -name '*.java')
javac -d target/test-classes -cp "target/classes:$2" stubs/host/*.java
