package j3.report.geo;
