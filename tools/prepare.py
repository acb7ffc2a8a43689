#!/usr/bin/env python3
"""Readies a clean machine for `mvn test`: Maven puts no AAR on a class path and makes no R.

Installs aapt and the framework resources from Debian, unpacks each androidx AAR of the build into
the local Maven repository as <artifact>-<version>.jar, and links the app's resources with the
AARs' resources into target/resources.ap_ and the libraries' R classes (run from the project root).
"""
import os
import re
import shutil
import subprocess
import urllib.request
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
CENTRAL = "https://repo.maven.apache.org/maven2/"


def local_repository():
    out = subprocess.run(["mvn", "-q", "-B", "help:evaluate", "-Dexpression=settings.localRepository",
                          "-DforceStdout"], check=True, capture_output=True, text=True).stdout
    return re.sub(r"\x1b\[[0-9;]*m", "", out).strip().splitlines()[-1]


def artifacts():
    """Every group:artifact:version in the build's dependency tree."""
    subprocess.run(["mvn", "-q", "-B", "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree",
                    "-DoutputFile=target/dependencies.txt"], check=True)
    with open("target/dependencies.txt") as tree:
        for line in tree.readlines()[1:]:
            group, artifact, _, version = re.sub(r"^[|+\\ -]*", "", line).split(":")[:4]
            yield group, artifact, version


def unpack(repository, group, artifact, version, res_root):
    """Writes the AAR's classes beside it as a jar; returns its package and resource folder when it
    has resources."""
    base = os.path.join(repository, group.replace(".", "/"), artifact, version, f"{artifact}-{version}")
    with open(base + ".pom") as pom:
        if "<packaging>aar</packaging>" not in pom.read():
            return None
    if not os.path.exists(base + ".aar"):
        urllib.request.urlretrieve(CENTRAL + base[len(repository) + 1:] + ".aar", base + ".aar")
    with zipfile.ZipFile(base + ".aar") as aar:
        names = aar.namelist()
        if not os.path.exists(base + ".jar"):
            with zipfile.ZipFile(base + ".jar.part", "w") as jar:
                seen = set()
                for inner in ["classes.jar"] + [n for n in names if re.match(r"libs/.*\.jar$", n)]:
                    if inner in names:
                        with zipfile.ZipFile(aar.open(inner)) as classes:
                            for entry in classes.namelist():
                                if entry not in seen:
                                    seen.add(entry)
                                    jar.writestr(entry, classes.read(entry))
            os.replace(base + ".jar.part", base + ".jar")
        if "R.txt" not in names or not aar.read("R.txt").strip():
            return None
        res = os.path.join(res_root, f"{group}.{artifact}")
        for name in names:
            if name.startswith("res/") and not name.endswith("/"):
                data = aar.read(name)
                if name.endswith(".xml"):
                    # aapt1 knows neither the <id name=""/> shorthand nor API 31's lStar attribute.
                    text = re.sub(r"<id (name=\"[^\"]*\")\s*/>", r'<item type="id" \1/>', data.decode())
                    data = "\n".join(l for l in text.split("\n") if "android:lStar" not in l).encode()
                target = os.path.join(res, name[4:])
                os.makedirs(os.path.dirname(target), exist_ok=True)
                with open(target, "wb") as out:
                    out.write(data)
        return re.search(r'package="([^"]+)"', aar.read("AndroidManifest.xml").decode()).group(1), res


def main():
    if not shutil.which("aapt") or not os.path.exists(FRAMEWORK):
        subprocess.run(["apt-get", "update", "-q"], check=True)
        subprocess.run(["apt-get", "install", "-y", "-q", "aapt", "android-framework-res"], check=True)
    os.makedirs("target", exist_ok=True)
    res_root, generated = "target/aar-res", "target/generated-sources/r"
    shutil.rmtree(res_root, ignore_errors=True)
    shutil.rmtree(generated, ignore_errors=True)
    os.makedirs(generated)
    repository = local_repository()
    packages = {}
    for group, artifact, version in sorted(set(artifacts())):
        unpacked = unpack(repository, group, artifact, version, res_root)
        if unpacked:
            package, res = unpacked
            packages[package] = res
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
               "-I", FRAMEWORK, "-S", "src/main/res", "-J", generated, "-F", "target/resources.ap_"]
    for res in packages.values():
        command += ["-S", res] if os.path.isdir(res) else []
    command += ["--extra-packages", ":".join(packages)]
    subprocess.run(command, check=True)
    # The app keeps its hand-written R.java; aapt's copy would clash with it.
    os.remove(os.path.join(generated, "com/example/R.java"))


if __name__ == "__main__":
    main()
