#!/usr/bin/env python3
"""Writes the sample vector layers of home/geodata/vector/lombardia/lombardia:
stazioni (points), fiumi (polylines), prov (polygons), each .shp/.shx/.dbf.
Coordinates are Gauss-Boaga west zone (GBO) metres around Milan."""
import os, struct, sys

OUT = sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), '..', 'geodata', 'vector', 'lombardia', 'lombardia')

def bbox(pts):
    xs = [p[0] for p in pts]; ys = [p[1] for p in pts]
    return min(xs), min(ys), max(xs), max(ys)

def header(code_len_words, stype, box):
    h = struct.pack('>7i', 9994, 0, 0, 0, 0, 0, code_len_words)
    h += struct.pack('<2i', 1000, stype)
    h += struct.pack('<8d', box[0], box[1], box[2], box[3], 0, 0, 0, 0)
    return h

def write_shp(base, stype, shapes):
    """shapes: list of list-of-parts (each part a list of (x,y)); points use one part of one point."""
    recs = []
    allpts = []
    for parts in shapes:
        pts = [p for part in parts for p in part]
        allpts += pts
        if stype == 1:
            content = struct.pack('<i2d', 1, pts[0][0], pts[0][1])
        else:
            b = bbox(pts)
            content = struct.pack('<i4d2i', stype, b[0], b[1], b[2], b[3], len(parts), len(pts))
            idx = 0
            for part in parts:
                content += struct.pack('<i', idx); idx += len(part)
            for p in pts:
                content += struct.pack('<2d', p[0], p[1])
        recs.append(content)
    box = bbox(allpts)
    body = b''; index = b''
    off = 50
    for i, c in enumerate(recs):
        body += struct.pack('>2i', i + 1, len(c) // 2) + c
        index += struct.pack('>2i', off, len(c) // 2)
        off += 4 + len(c) // 2
    with open(base + '.shp', 'wb') as f:
        f.write(header((100 + len(body)) // 2, stype, box) + body)
    with open(base + '.shx', 'wb') as f:
        f.write(header((100 + len(index)) // 2, stype, box) + index)

def write_dbf(base, fields, rows):
    """fields: (name, 'C'|'N', length, decimals)"""
    reclen = 1 + sum(f[2] for f in fields)
    hlen = 32 + 32 * len(fields) + 1
    h = struct.pack('<4BIHH20x', 3, 126, 12, 17, len(rows), hlen, reclen)
    for name, t, ln, dec in fields:
        h += struct.pack('<11sc4xBB14x', name.encode('ascii'), t.encode('ascii'), ln, dec)
    h += b'\r'
    body = b''
    for r in rows:
        body += b' '
        for (name, t, ln, dec), v in zip(fields, r):
            if t == 'C':
                s = str(v).ljust(ln)[:ln]
            else:
                s = (('%.' + str(dec) + 'f') % v if dec else '%d' % v).rjust(ln)
            body += s.encode('latin-1')
    with open(base + '.dbf', 'wb') as f:
        f.write(h + body + b'\x1a')

def main():
    os.makedirs(OUT, exist_ok=True)
    # provinces: outer rings clockwise
    prov = [
        ('015', 'Milano',  [(1505000, 5025000), (1505000, 5045000), (1515000, 5045000), (1515000, 5025000), (1505000, 5025000)]),
        ('018', 'Pavia',   [(1515000, 5025000), (1515000, 5035000), (1525000, 5035000), (1525000, 5025000), (1515000, 5025000)]),
        ('097', 'Lecco',   [(1515000, 5035000), (1515000, 5045000), (1525000, 5045000), (1525000, 5035000), (1515000, 5035000)]),
    ]
    write_shp(os.path.join(OUT, 'prov'), 5, [[p[2]] for p in prov])
    write_dbf(os.path.join(OUT, 'prov'), [('COD_PRO', 'C', 3, 0), ('NOME', 'C', 20, 0), ('AREA_KMQ', 'N', 8, 1)],
              [(p[0], p[1], 200.0 if p[0] == '015' else 100.0) for p in prov])
    fiumi = [
        ('Olona',  [(1506000, 5044000), (1508000, 5038000), (1510000, 5031000), (1512000, 5026000)]),
        ('Lambro', [(1518000, 5044000), (1517000, 5037000), (1520000, 5030000), (1523000, 5026000)]),
    ]
    write_shp(os.path.join(OUT, 'fiumi'), 3, [[f[1]] for f in fiumi])
    write_dbf(os.path.join(OUT, 'fiumi'), [('NOME', 'C', 20, 0), ('LUNG_KM', 'N', 6, 1)],
              [('Olona', 18.9), ('Lambro', 19.4)])
    stazioni = [
        ('ST001', 'Milano Brera',    1508500, 5036500, 1.0, 0.0),
        ('ST002', 'Milano Lambrate', 1512500, 5034000, 1.0, 1.0),
        ('ST003', 'Pavia Ticino',    1519000, 5028000, 0.0, 1.0),
        ('ST004', 'Lecco Adda',      1521500, 5041000, 1.0, 1.0),
        ('ST005', 'Rho',             1506500, 5042000, 0.0, 0.0),
    ]
    write_shp(os.path.join(OUT, 'stazioni'), 1, [[[(s[2], s[3])]] for s in stazioni])
    write_dbf(os.path.join(OUT, 'stazioni'),
              [('CODICE', 'C', 5, 0), ('NOME', 'C', 20, 0), ('QUOTA', 'N', 6, 0), ('METEO', 'N', 3, 1), ('IDRO', 'N', 3, 1)],
              [(s[0], s[1], 120 + 10 * i, s[4], s[5]) for i, s in enumerate(stazioni)])

if __name__ == '__main__':
    main()
