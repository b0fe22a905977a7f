#!/bin/bash
# Usage: sources.sh <basedir> <builddir>
# Copies src/main/java into <builddir>/src-main, less the files that build/left-out.txt lists (one "path | reason" a line,
# paths relative to src/main/java), so that both compilers read only the files that are in the build.
set -euo pipefail
BASE="$1"; OUT="$2"
rm -rf "$OUT/src-main"; mkdir -p "$OUT"
cp -r "$BASE/src/main/java" "$OUT/src-main"
# SEP_ALL=1 builds every file, to see each one's own errors.
[ "${SEP_ALL:-}" = 1 ] && exit 0
sed -e 's/[[:space:]]*|.*//' -e '/^#/d' -e '/^$/d' "$BASE/build/left-out.txt" | while read -r f; do
  rm -f "$OUT/src-main/$f"
done
