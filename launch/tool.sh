#!/usr/bin/env bash
# Runs one of the program's command-line tools on the built classes (mvn -B package -DskipTests first):
#   launch/tool.sh [-Dname=value ...] CLASS [ARGS...]
# The -D settings before CLASS are system properties of the tool; the class path is target/classes
# and the runtime jars of target/launch/deps.
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
props=()
while [ $# -gt 0 ] && [[ "$1" == -D* ]]; do props+=("$1"); shift; done
if [ $# -lt 1 ]; then
  echo "usage: launch/tool.sh [-Dname=value ...] CLASS [ARGS...]" >&2
  exit 2
fi
if [ ! -d "$root/target/classes" ] || [ ! -d "$root/target/launch/deps" ]; then
  echo "no build in $root/target: run mvn -B package -DskipTests first" >&2
  exit 1
fi
cls="$1"; shift
exec java ${props[@]+"${props[@]}"} -cp "$root/target/classes:$root/target/launch/deps/*" "$cls" "$@"
