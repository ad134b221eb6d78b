#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that the dependency plugin copied to target/aars,
# puts their classes on the class paths, and has Debian's aapt compile the app's and the AARs'
# resources into R.java files and a resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
T="${1:-target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

unpack() { # $1 = aar folder, $2 = class output
    for aar in $T/aars/$1/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then
            unzip -q -o "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -e "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2"
            done
        fi
    done
    return 0
}
unpack main $T/classes
unpack test $T/test-classes

res=() packages=()
for dir in $(ls -d $T/aar/*/ | sort); do
    [ -d "$dir/res" ] && res+=(-S "${dir}res")
    case "$dir" in */androidx.test.*) continue;; esac
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # The first commit holds this package's R.java.
    [ -n "$pkg" ] && [ "$pkg" != com.android.databinding.library ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -A src/main/assets -J $T/generated-sources/r -F $T/app.ap_ \
    --extra-packages "$extra" -S src/main/res "${res[@]}"

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$(realpath $T/app.ap_)
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=trends.beauty.art
EOF
