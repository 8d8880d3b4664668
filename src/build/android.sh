#!/usr/bin/env bash
# Build step of pom.xml (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# under target/aar, puts their classes on the class path (compile scope into target/classes, test
# scope into target/test-classes) and makes R and resources.ap_ with Debian's aapt.
set -euo pipefail
target=$1
framework=$2
mkdir -p "$target/classes" "$target/test-classes" "$target/tmp" "$target/generated-sources/r"

res=()
for scope in compile test; do
    out=$target/classes
    [ "$scope" = test ] && out=$target/test-classes
    [ -d "$target/aar/$scope" ] || continue
    while IFS= read -r aar; do
        dir=${aar%.aar}
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        if [ "$scope" = compile ] && [ -d "$dir/res" ]; then
            res+=(-S "$dir/res")
        fi
    done < <(find "$target/aar/$scope" -name '*.aar' | sort)
done

# The app's res comes first: the first wins, the libraries' are overlays. The library packages
# listed are those whose code reads its own R.
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" -J "$target/generated-sources/r" \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:com.google.android.gms.common \
    -F "$target/resources.ap_"
