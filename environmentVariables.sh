# Settings for a local setup of the data annotator. Source it from the folder that holds it
# (". ./environmentVariables.sh"), as the scripts that Configuration.saveScriptWebStart writes do.
# It creates the folders it names under the working directory.
mkdir -p annotator-output/pml annotator-output/data
export PML_BASEPATH="$PWD/annotator-output/pml/"
export PML_BASEURL="file:$PWD/annotator-output/pml/"
export DATA_BASEPATH="$PWD/annotator-output/data/"
export DATA_BASEURL="file:$PWD/annotator-output/data/"
export MAPPINGS_PATH="$PWD/annotator-output/mappings.xml"
export CLASSPATH="target/data-annotator.jar:target/lib/*"
